// Placeholder bundle of the script component BXWebLoadingView_BXWebLoadingView (the product's scripts are not in this repository).
