/*
 * Gives each gimbal series a distinct int code, 1 through 11 in order; no code is zero.
 */
package com.telnevia.router.gimbal;

public interface Series {
    int SPG = 1;
    int G = 2;
    int MG = 3;
    int WG = 4;
    int VIMBLE = 5;
    int A = 6;
    int AK = 7;
    int PERIPHERAL = 8;
    int MINI = 9;
    int SCORP = 10;
    int POCKET = 11;
}
