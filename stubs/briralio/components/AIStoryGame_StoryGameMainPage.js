// Placeholder bundle of the script component AIStoryGame_StoryGameMainPage (the product's scripts are not in this repository).
