# The answer to the opening choice: optionIndex is the option taken.
if optionIndex 0 say 肖克 先去问问那位老人家吧。
if optionIndex 1 say 肖克 先四处走走，熟悉一下环境。
set asked 1
