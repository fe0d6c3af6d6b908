# Stage 2, outside the walls.
title 城外
