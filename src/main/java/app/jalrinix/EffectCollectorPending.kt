package app.jalrinix

// The branch of EffectCollector.emit whose screen is still out (the Compose image painter); it goes
// back into the when there once it compiles. getFunctionDelegate:
//   else -> AdaptedFunctionReference(2, target, AsyncImagePainter::class.java, "updateState", "updateState(Lcoil/compose/AsyncImagePainter\$State;)V", 4)
private suspend fun EffectCollector.emitPending(value: Any?) {
        when (branch) {
            else -> {
                val stateVal = value as AsyncImagePainter.State
                with(target as AsyncImagePainter) { updateState(stateVal) }
            }
        }
}
