# A new game: the first stage and the opening scene.
stage 1
leader 3 3 1
say 肖克 这是哪里？我的装甲车呢？\n看这街道和行人的打扮……难道我穿越到了唐朝？
pan 200 120 10
pan -200 -120 10
act 肖克 0 2
# 老王 walks up and back: he ends where stage1.s places him, as a loaded game finds him.
walk 老王 0 2
walk 老王 1 2
walk 肖克 1 5
msg 长安城，大唐的都城。
story 贞观年间，长安城中接连发生怪事。\n有人说夜里看见机甲神兽从天而降，\n也有人说那不过是狄大人查案时的一场闹剧。\n一个来自未来的学生，就这样卷入了这场扑朔迷离的唐朝奇案。
task 0 1
gold 50
equip 0 0 0
equip 0 1 11
equip 1 0 52
item 31 2
choose ask.s 向老人家打听 四处看看
