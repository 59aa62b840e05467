package uk.co.solrinex.multiapp.data.remote.response

/**
 * A draw machine of a revision; results name theirs by machineId.
 */
data class MachineResponse(
        val id: Int,
        val name: String)
