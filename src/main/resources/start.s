# A new game: the first stage and the leader's first words.
stage 1
leader 3 3 1
say 肖克 这是哪里？我的装甲车呢？\n看这街道和行人的打扮……难道我穿越到了唐朝？
