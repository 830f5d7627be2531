/*
 * Contract for a single yes-or-no state check.
 */
package com.zenterix.bullsadventure.data.remote

interface StateChecker {
    fun checkState(): Boolean
}
