// Stand-in for the host enum net.minecraft.util.Prediction: who predicts an item drop.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, CLIENT_PREDICTED }
