// Stands in for the GraphQL front end of the shop's Storefront API (2024-04): it reads a GraphQL document as
// the Storefront endpoint receives it (operations, variables, directives such as @inContext, aliases,
// arguments, inline fragments and named fragments). Used by StorefrontServer.
package servers

/** A parse or validation failure, answered as a GraphQL error at [line]:[column]. */
class GraphError(message: String, val line: Int = 0, val column: Int = 0, val code: String? = null, val path: List<Any>? = null) :
    Exception(message)

/** A variable reference in an argument value; replaced by its value before the field is resolved. */
data class Variable(val name: String)

/** An enum value written bare, such as PRICE or CA. */
data class EnumValue(val name: String) {
    override fun toString() = name
}

class Directive(val name: String, val arguments: Map<String, Any?>)

sealed class Selection(val line: Int, val column: Int)

class Field(
    val alias: String?, val name: String, val arguments: Map<String, Any?>, val directives: List<Directive>,
    val selections: List<Selection>, line: Int, column: Int
) : Selection(line, column) {
    val key: String get() = alias ?: name
}

class InlineFragment(val typeCondition: String?, val directives: List<Directive>, val selections: List<Selection>, line: Int, column: Int) :
    Selection(line, column)

class FragmentSpread(val name: String, val directives: List<Directive>, line: Int, column: Int) : Selection(line, column)

class VariableDefinition(val name: String, val type: String, val defaultValue: Any?)

class Operation(
    val type: String, val name: String?, val variables: List<VariableDefinition>, val directives: List<Directive>,
    val selections: List<Selection>
)

class FragmentDefinition(val name: String, val typeCondition: String, val selections: List<Selection>)

class GraphDocument(val operations: List<Operation>, val fragments: Map<String, FragmentDefinition>) {

    /** The operation to run: the one named [name], or the only one. */
    fun operation(name: String?): Operation = when {
        // When several operations share a name, the first one is taken here, whereas GraphQL
        // validation requires operation names to be unique and rejects such a document.
        name != null -> operations.firstOrNull { it.name == name } ?: throw GraphError("No operation named \"$name\"")
        operations.size == 1 -> operations[0]
        operations.isEmpty() -> throw GraphError("Document has no operation")
        else -> throw GraphError("An operation name is required when the document has more than one operation")
    }

    companion object {
        fun parse(text: String): GraphDocument = Parser(text).document()
    }
}

/** A recursive-descent reader of the GraphQL grammar (commas and comments are insignificant). */
private class Parser(private val text: String) {
    private var pos = 0

    private fun lineAndColumn(at: Int): Pair<Int, Int> {
        var line = 1
        var column = 1
        // Only '\n' starts a new line here, whereas GraphQL also treats "\r\n" and a lone '\r' as
        // line terminators, so reported positions can differ for such text.
        for (i in 0 until minOf(at, text.length)) if (text[i] == '\n') { line++; column = 1 } else column++
        return line to column
    }

    private fun fail(message: String, at: Int = pos): Nothing {
        val (line, column) = lineAndColumn(at)
        throw GraphError("Parse error: $message", line, column, "parseError")
    }

    private fun skip() {
        while (pos < text.length) {
            val c = text[pos]
            when {
                c == '#' -> while (pos < text.length && text[pos] != '\n') pos++
                c.isWhitespace() || c == ',' || c == '\uFEFF' -> pos++
                else -> return
            }
        }
    }

    private fun peek(): Char? { skip(); return text.getOrNull(pos) }

    private fun at(token: String): Boolean { skip(); return text.startsWith(token, pos) }

    private fun accept(token: String): Boolean = if (at(token)) { pos += token.length; true } else false

    private fun expect(token: String) { if (!accept(token)) fail("expected '$token' but found ${found()}") }

    private fun found(): String = if (pos >= text.length) "end of document" else "'${text.substring(pos, minOf(text.length, pos + 12))}'"

    private fun name(): String {
        skip()
        val start = pos
        // Names may start with and contain any Unicode letter or digit here, whereas GraphQL names
        // allow only ASCII letters, digits and underscores.
        if (pos < text.length && (text[pos].isLetter() || text[pos] == '_')) {
            pos++
            while (pos < text.length && (text[pos].isLetterOrDigit() || text[pos] == '_')) pos++
        }
        if (start == pos) fail("expected a name but found ${found()}")
        return text.substring(start, pos)
    }

    private fun atName(): Boolean = peek()?.let { it.isLetter() || it == '_' } == true

    fun document(): GraphDocument {
        val operations = mutableListOf<Operation>()
        val fragments = LinkedHashMap<String, FragmentDefinition>()
        while (peek() != null) {
            if (at("{")) {
                // An anonymous query shorthand is accepted even beside other operations here,
                // whereas GraphQL allows an anonymous operation only when it is the document's
                // single operation.
                operations.add(Operation("query", null, emptyList(), emptyList(), selectionSet()))
                continue
            }
            when (val keyword = name()) {
                "query", "mutation", "subscription" -> {
                    val name = if (atName()) name() else null
                    val variables = if (at("(")) variableDefinitions() else emptyList()
                    val directives = directives(false)
                    operations.add(Operation(keyword, name, variables, directives, selectionSet()))
                }
                "fragment" -> {
                    val name = name()
                    if (name() != "on") fail("expected 'on'")
                    val type = name()
                    directives(false)
                    // A later fragment with the same name replaces the earlier one here, whereas
                    // GraphQL validation requires fragment names to be unique.
                    fragments[name] = FragmentDefinition(name, type, selectionSet())
                }
                else -> fail("unexpected '$keyword'")
            }
        }
        return GraphDocument(operations, fragments)
    }

    private fun variableDefinitions(): List<VariableDefinition> {
        expect("(")
        val list = mutableListOf<VariableDefinition>()
        while (!accept(")")) {
            expect("$")
            val name = name()
            expect(":")
            val type = typeReference()
            val default = if (accept("=")) value(true) else null
            directives(true)
            list.add(VariableDefinition(name, type, default))
        }
        return list
    }

    private fun typeReference(): String {
        val type = if (accept("[")) "[" + typeReference().also { expect("]") } + "]" else name()
        return if (accept("!")) "$type!" else type
    }

    private fun directives(constant: Boolean): List<Directive> {
        val list = mutableListOf<Directive>()
        while (accept("@")) {
            val name = name()
            list.add(Directive(name, if (at("(")) arguments(constant) else emptyMap()))
        }
        return list
    }

    private fun arguments(constant: Boolean): Map<String, Any?> {
        expect("(")
        val map = LinkedHashMap<String, Any?>()
        while (!accept(")")) {
            val name = name()
            expect(":")
            map[name] = value(constant)
        }
        return map
    }

    private fun selectionSet(): List<Selection> {
        expect("{")
        val list = mutableListOf<Selection>()
        while (!accept("}")) {
            skip()
            val (line, column) = lineAndColumn(pos)
            if (accept("...")) {
                if (at("on") && !text.getOrElse(pos + 2) { ' ' }.let { it.isLetterOrDigit() || it == '_' }) {
                    name()
                    val type = name()
                    list.add(InlineFragment(type, directives(false), selectionSet(), line, column))
                } else if (at("@") || at("{")) {
                    list.add(InlineFragment(null, directives(false), selectionSet(), line, column))
                } else {
                    list.add(FragmentSpread(name(), directives(false), line, column))
                }
                continue
            }
            if (peek() == null) fail("expected '}' but found end of document")
            var alias: String? = null
            var name = name()
            if (accept(":")) { alias = name; name = name() }
            val arguments = if (at("(")) arguments(false) else emptyMap()
            val directives = directives(false)
            val selections = if (at("{")) selectionSet() else emptyList()
            list.add(Field(alias, name, arguments, directives, selections, line, column))
        }
        return list
    }

    private fun value(constant: Boolean): Any? {
        val c = peek() ?: fail("expected a value")
        return when {
            c == '$' -> { if (constant) fail("variable not allowed here"); pos++; Variable(name()) }
            c == '"' -> string()
            c == '[' -> { pos++; val list = mutableListOf<Any?>(); while (!accept("]")) list.add(value(constant)); list }
            c == '{' -> {
                pos++
                val map = LinkedHashMap<String, Any?>()
                while (!accept("}")) { val key = name(); expect(":"); map[key] = value(constant) }
                map
            }
            c == '-' || c.isDigit() -> number()
            else -> when (val word = name()) {
                "true" -> true
                "false" -> false
                "null" -> null
                else -> EnumValue(word)
            }
        }
    }

    private fun number(): Number {
        val start = pos
        if (text[pos] == '-') pos++
        while (pos < text.length && text[pos].isDigit()) pos++
        var float = false
        if (pos < text.length && text[pos] == '.') { float = true; pos++; while (pos < text.length && text[pos].isDigit()) pos++ }
        if (pos < text.length && (text[pos] == 'e' || text[pos] == 'E')) {
            float = true; pos++
            if (pos < text.length && (text[pos] == '+' || text[pos] == '-')) pos++
            while (pos < text.length && text[pos].isDigit()) pos++
        }
        val literal = text.substring(start, pos)
        // Integers are read as Long and leading zeros are accepted here, whereas GraphQL's Int is
        // a signed 32-bit value and a leading zero such as 007 is a syntax error.
        return try { if (float) literal.toDouble() else literal.toLong() } catch (e: NumberFormatException) { fail("bad number '$literal'", start) }
    }

    private fun string(): String {
        if (text.startsWith("\"\"\"", pos)) {
            val end = text.indexOf("\"\"\"", pos + 3).takeIf { it >= 0 } ?: fail("unterminated block string")
            // The block string ends at the first triple quote here, with no \""" escape as GraphQL
            // allows, and trimIndent stands in for GraphQL's own block-string indentation rule.
            return text.substring(pos + 3, end).also { pos = end + 3 }.trimIndent()
        }
        val start = pos
        pos++
        val out = StringBuilder()
        while (true) {
            if (pos >= text.length || text[pos] == '\n') fail("unterminated string", start)
            val c = text[pos++]
            when (c) {
                '"' -> return out.toString()
                '\\' -> {
                    when (val e = text.getOrNull(pos++)) {
                        '"', '\\', '/' -> out.append(e)
                        'b' -> out.append('\b')
                        'f' -> out.append('\u000C')
                        'n' -> out.append('\n')
                        'r' -> out.append('\r')
                        't' -> out.append('\t')
                        'u' -> {
                            val hex = text.substring(pos, minOf(text.length, pos + 4))
                            out.append(hex.toIntOrNull(16)?.toChar() ?: fail("bad unicode escape"))
                            pos += 4
                        }
                        else -> fail("bad escape '\\$e'")
                    }
                }
                else -> out.append(c)
            }
        }
    }
}
