/*
 * Describes one revision from its startDate, with its groups, machines, balls, ball sets,
 * information types and locations; unlike ResultResponse, no field here is nullable.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class RevisionResponse(
        val id: Long,
        val startDate: java.util.Date,
        val ballsInOrder: Int,
        val multipleDrawsPerDay: Boolean,
        val groups: List<GroupResponse>,
        val machines: List<MachineResponse>,
        val balls: List<RevisionBallResponse>,
        val ballSets: List<BallSetResponse>,
        val informationTypes: List<InformationTypeResponse>,
        val locations: List<LocationResponse>)
