# The city gate: on to the next stage.
say 肖克 前面就是城门了，出城看看。
stage 2
leader 2 2 1
task 0 2
