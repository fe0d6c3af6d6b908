# The end of the road.
credits 大唐奇案\n\n策划  晴川游艺工作室\n程序  晴川游艺工作室\n美术  晴川游艺工作室\n\n感谢您的游玩
