package discount

import app.graph.GraphSchema
import java.text.NumberFormat
import java.util.Currency

data class DiscountModel(val saved: GraphSchema.Amount, val code: String?, val isAutomatic: Boolean) {
    fun formatAmount(): String {
        val code = saved.currencyCode.toString()
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.setCurrency(Currency.getInstance(code))
        formatter.setMinimumFractionDigits(2)
        formatter.setMaximumFractionDigits(2)
        return formatter.format(java.lang.Double.parseDouble(saved.amount))
    }
}
