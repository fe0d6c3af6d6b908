# The man in black.
say 黑衣人 你不该来这里。
battle 5 boss
