# Stage 1, Chang'an: who stands where.
title 长安城
actor 4 6 3 1
actor 5 14 10 2
if parcel 0 actor 6 16 12 1 5
