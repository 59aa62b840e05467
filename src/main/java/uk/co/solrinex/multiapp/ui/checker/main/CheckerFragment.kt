package uk.co.solrinex.multiapp.ui.checker.main

import android.os.Bundle
import android.util.Log

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateSafe(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // Only navigate when the action exists and doesn't lead to the current destination
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)

    // With no current destination, this id check passes, so an action found on the graph still
    // navigates.
    if (action != null && currentDestination?.id != action.destinationId) {
        Log.d("Navigation","is safe")
        navigate(resId, args, navOptions, navExtras)
    } else {
        Log.d("Navigation","is not safe, "+ action)
    }
}
