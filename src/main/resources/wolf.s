# A wolf outside the walls.
battle 4
