/*
 * An empty class: it declares no fields, methods or event listeners.
 */
package com.melvator.primalreborn.event;

public class FishingNetHandler {
}
