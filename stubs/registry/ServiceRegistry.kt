// Stand-in for the in-house watermark library's service registry: hands out one instance per class.
package registry

class ServiceRegistry {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>): T =
        type.cast(services.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        @JvmStatic
        val instance = ServiceRegistry()
    }
}
