package analytics

/** The "element_name" values of the permission-card events (written from SignatureActivityAction; the value sent is the name). */
enum class ElementName { ADD_SIG_CREATE }
