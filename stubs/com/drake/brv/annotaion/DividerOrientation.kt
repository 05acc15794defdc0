/*
 * Stand-in for com.drake.brv.annotaion.DividerOrientation of BRV (com.drake.brv), which no registry here
 * serves (the package name is spelled as the callers import it). Used by WithdrawalWalletActivity's divider {}.
 */
package com.drake.brv.annotaion

enum class DividerOrientation {
    /** Horizontal dividers: space below each item of a vertical list. */
    HORIZONTAL,

    /** Vertical dividers: space after each item of a horizontal list. */
    VERTICAL,

    /** Both, between the cells of a grid. */
    GRID,
}
