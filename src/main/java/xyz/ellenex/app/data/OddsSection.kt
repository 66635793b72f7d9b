package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/** Ana maç bahis oranları (1X2, handikap ve alt/üst). */
@Serializable
data class OddsSection(
    val available: Boolean = false,
    val updatedAt: String = "",
    val live: Boolean = false,
    val moneyline: TripleOdds? = null,
    val handicap: HandicapOdds? = null,
    val total: TotalOdds? = null,
)
