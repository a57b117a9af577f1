// Placeholder of the Hermes script library (the product's scripts are not in this repository).
