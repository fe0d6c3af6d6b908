# The parcel by the wall: the leader picks it up once, and the old man's side task is done.
say 肖克 地上有个包裹，先收起来吧。
remove 包裹
set parcel 1
side 0 2
