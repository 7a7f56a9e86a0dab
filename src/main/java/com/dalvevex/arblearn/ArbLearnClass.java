/*
 * Holds the part record that the parts list reads and shows.
 */
package com.dalvevex.arblearn;

public class ArbLearnClass {
    public static class TPart {
        public String latinName = "";
    }
}
