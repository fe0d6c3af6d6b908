# The parcel by the wall: the leader picks it up once.
say 肖克 地上有个包裹，先收起来吧。
remove 包裹
