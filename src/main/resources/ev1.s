# The well in the square.
say 肖克 一口古井，井水清凉。
add well 1
