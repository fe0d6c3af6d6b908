# Stage 2, outside the walls.
title 城外
actor 7 5 3 1 5
actor 8 2 7 1 5
