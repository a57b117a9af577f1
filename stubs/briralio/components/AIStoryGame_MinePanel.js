// Placeholder bundle of the script component AIStoryGame_MinePanel (the product's scripts are not in this repository).
