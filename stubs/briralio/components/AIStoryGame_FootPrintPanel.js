// Placeholder bundle of the script component AIStoryGame_FootPrintPanel (the product's scripts are not in this repository).
