# The answer to the opening choice: optionIndex is the option taken.
if optionIndex 0 say 肖克 先去问问那位老人家吧。
if optionIndex 1 say 肖克 先四处走走，熟悉一下环境。
set asked 1
say 狄仁杰 这位小兄弟，在下狄仁杰，正在追查城中的怪事。你我同行如何？
join 1
