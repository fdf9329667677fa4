/*
 * Extends Property with three min/max strength pairs, each defaulting to -100 to 100.
 */
package com.telnevia.lib.gimbal.property

class MotorStrengthProperty : Property() {
    /**
     * 马达力度范围，按最小值、最大值成对存放
     */
    var strengthRange = intArrayOf(-100, 100, -100, 100, -100, 100)
}
