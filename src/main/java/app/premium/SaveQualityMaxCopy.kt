/*
 * Holds the price, the price line and the button title strings as one value.
 */
package app.premium

data class SaveQualityMaxCopy(
    val price: String,
    val priceLine: String,
    val buttonTitle: String
)
