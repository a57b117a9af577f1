// Placeholder of the @briralio/matrixcommon script library (the product's scripts are not in this repository).
