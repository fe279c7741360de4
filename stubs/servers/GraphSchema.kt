// Stands in for the execution layer of the shop's Storefront GraphQL API (2024-04): a schema of the types and
// fields the app selects, each field with the function that resolves it; a document is checked against it
// (unknown fields and bad selections are GraphQL errors, as the API answers them) and then run, resolving
// only the fields the document selects. Used by StorefrontServer.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal

/** An object of type [type] whose fields are resolved from [src]. */
class O(val type: String, val src: Any)

/** The arguments of one field, variables already replaced. */
class Args(val map: Map<String, Any?>) {
    operator fun get(name: String): Any? = map[name]
    fun string(name: String): String? = map[name]?.toString()
    fun int(name: String): Int? = (map[name] as? Number)?.toInt()
    fun bool(name: String): Boolean? = map[name] as? Boolean
    @Suppress("UNCHECKED_CAST")
    fun obj(name: String): Map<String, Any?>? = map[name] as? Map<String, Any?>
    fun list(name: String): List<Any?>? = map[name]?.let { it as? List<Any?> ?: listOf(it) }
}

/** What a resolver sees of the request: its context directive, the error list and the server's state. */
interface Request {
    fun error(message: String, path: List<Any>, code: String? = null)
}

class FieldDef(val type: String?, val resolve: Request.(src: Any, args: Args) -> Any?)

/**
 * One object, interface or union type. [fields] of an abstract type are the ones it shares; [possible]
 * lists its concrete types.
 */
class TypeDef(val name: String, val fields: Map<String, FieldDef>, val possible: Set<String> = emptySet())

/** Builds the field map of one type. A field with no type is a scalar (or enum, or list of them). */
class Fields {
    val map = LinkedHashMap<String, FieldDef>()
    fun scalar(name: String, resolve: Request.(Any, Args) -> Any?) { map[name] = FieldDef(null, resolve) }
    fun obj(name: String, type: String, resolve: Request.(Any, Args) -> Any?) { map[name] = FieldDef(type, resolve) }
}

class GraphSchema {
    val types = LinkedHashMap<String, TypeDef>()

    fun type(name: String, vararg possible: String, block: Fields.() -> Unit) {
        types[name] = TypeDef(name, Fields().apply(block).map, possible.toSet())
    }

    private fun possibleTypes(name: String): Set<String> = types[name]?.possible?.takeIf { it.isNotEmpty() } ?: setOf(name)

    /** The errors of [selections] on [typeName], as the API reports them before running anything. */
    fun validate(typeName: String, selections: List<Selection>, fragments: Map<String, FragmentDefinition>, path: List<Any>, errors: MutableList<GraphError>) {
        val type = types[typeName] ?: return
        for (selection in selections) when (selection) {
            is Field -> {
                val fieldPath = path + selection.key
                if (selection.name == "__typename") continue
                val def = type.fields[selection.name]
                if (def == null) {
                    errors.add(GraphError("Field '${selection.name}' doesn't exist on type '${type.name}'", selection.line, selection.column, "undefinedField", fieldPath))
                } else if (def.type == null && selection.selections.isNotEmpty()) {
                    errors.add(GraphError("Selections can't be made on scalars (field '${selection.name}' returns a scalar)", selection.line, selection.column, "selectionMismatch", fieldPath))
                } else if (def.type != null && selection.selections.isEmpty()) {
                    errors.add(GraphError("Field must have selections (field '${selection.name}' returns ${def.type} but has no selections)", selection.line, selection.column, "selectionMismatch", fieldPath))
                } else if (def.type != null) {
                    validate(def.type, selection.selections, fragments, fieldPath, errors)
                }
            }
            is InlineFragment -> fragment(selection.typeCondition ?: typeName, typeName, selection.selections, selection, fragments, path, errors)
            is FragmentSpread -> {
                val definition = fragments[selection.name]
                if (definition == null) errors.add(GraphError("Fragment ${selection.name} was used, but not defined", selection.line, selection.column, "useAndDefineFragment", path))
                else fragment(definition.typeCondition, typeName, definition.selections, selection, fragments, path, errors)
            }
        }
    }

    private fun fragment(condition: String, parent: String, selections: List<Selection>, at: Selection, fragments: Map<String, FragmentDefinition>, path: List<Any>, errors: MutableList<GraphError>) {
        if (condition !in types) {
            errors.add(GraphError("No such type $condition, so it can't be a fragment condition", at.line, at.column, "undefinedType", path))
        } else if ((possibleTypes(condition) intersect possibleTypes(parent)).isEmpty()) {
            errors.add(GraphError("Fragment on $condition can't be spread inside $parent", at.line, at.column, "fragmentSpreadImpossible", path))
        } else {
            validate(condition, selections, fragments, path, errors)
        }
    }

    /** Runs [selections] on [value] of concrete type [value].type; fields are resolved in order. */
    fun execute(request: Request, value: O, selections: List<Selection>, document: GraphDocument, variables: Map<String, Any?>, path: List<Any>): JsonObject {
        val out = JsonObject()
        val type = types.getValue(value.type)
        for (selection in selections) {
            when (selection) {
                is Field -> {
                    if (!included(selection.directives, variables)) continue
                    val fieldPath = path + selection.key
                    val result = if (selection.name == "__typename") JsonPrimitive(value.type) else {
                        val def = type.fields.getValue(selection.name)
                        val resolved = try {
                            def.resolve(request, value.src, Args(substitute(selection.arguments, variables)))
                        } catch (e: GraphError) {
                            request.error(e.message ?: "error", fieldPath, e.code); null
                        }
                        complete(request, resolved, selection.selections, document, variables, fieldPath)
                    }
                    merge(out, selection.key, result)
                }
                is InlineFragment -> if (included(selection.directives, variables) && applies(selection.typeCondition, value.type)) {
                    execute(request, value, selection.selections, document, variables, path).entrySet().forEach { merge(out, it.key, it.value) }
                }
                is FragmentSpread -> {
                    val definition = document.fragments.getValue(selection.name)
                    if (included(selection.directives, variables) && applies(definition.typeCondition, value.type)) {
                        execute(request, value, definition.selections, document, variables, path).entrySet().forEach { merge(out, it.key, it.value) }
                    }
                }
            }
        }
        return out
    }

    private fun applies(condition: String?, concrete: String) = condition == null || condition == concrete || concrete in possibleTypes(condition)

    private fun included(directives: List<Directive>, variables: Map<String, Any?>): Boolean = directives.all {
        val flag = substitute(it.arguments, variables)["if"] == true
        when (it.name) { "include" -> flag; "skip" -> !flag; else -> true }
    }

    private fun complete(request: Request, value: Any?, selections: List<Selection>, document: GraphDocument, variables: Map<String, Any?>, path: List<Any>): JsonElement =
        when (value) {
            null -> JsonNull.INSTANCE
            is O -> execute(request, value, selections, document, variables, path)
            is List<*> -> JsonArray().apply { value.forEachIndexed { i, item -> add(complete(request, item, selections, document, variables, path + i)) } }
            is JsonElement -> value
            is Boolean -> JsonPrimitive(value)
            is BigDecimal -> JsonPrimitive(value.toPlainString())
            is Number -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }

    /** Two selections of one key (say, a field and the same field in a fragment) give one merged object. */
    private fun merge(out: JsonObject, key: String, value: JsonElement) {
        val old = out.get(key)
        if (old is JsonObject && value is JsonObject) value.entrySet().forEach { merge(old, it.key, it.value) }
        else if (old is JsonArray && value is JsonArray && old.size() == value.size()) {
            for (i in 0 until old.size()) {
                val a = old[i]; val b = value[i]
                if (a is JsonObject && b is JsonObject) b.entrySet().forEach { merge(a, it.key, it.value) }
            }
        } else out.add(key, value)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun substitute(value: Any?, variables: Map<String, Any?>): Any? = when (value) {
            is Variable -> variables[value.name]
            is Map<*, *> -> (value as Map<String, Any?>).mapValues { substitute(it.value, variables) }
            is List<*> -> value.map { substitute(it, variables) }
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        fun substitute(arguments: Map<String, Any?>, variables: Map<String, Any?>): Map<String, Any?> =
            substitute(arguments as Any, variables) as Map<String, Any?>
    }
}
