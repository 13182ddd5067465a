package app.jalrinix

// The branches of EffectCollector.emit whose screens are still out (the new-feature banner, the
// Compose image painter); each goes back into the when there once it compiles. getFunctionDelegate:
//   0 -> AdaptedFunctionReference(2, target, NewFeatureBanner::class.java, "handleEffect", "handleEffect(Lcom/syneza/cam/scanner/free/feature/newfeaturevisibility/mvi/NewFeatureVisibilityEffect;)V", 4)
//   else -> AdaptedFunctionReference(2, target, AsyncImagePainter::class.java, "updateState", "updateState(Lcoil/compose/AsyncImagePainter\$State;)V", 4)
private suspend fun EffectCollector.emitPending(value: Any?) {
        when (branch) {
        0 -> {
            val event = value as CrossfadeEvent
            val banner = target as NewFeatureBanner
            // While the activity is finishing or destroyed, or the fragment manager check fails,
            // the effect is dropped, not queued.
            if (!banner.isSafeToShowHints()) return
            when (event) {
                is CrossfadeStarted -> banner.inflateAndShow(animate = true)

                is CrossfadeToFeature -> {
                    // With no banner inflated there is nothing to animate, so the event is
                    // skipped, not deferred.
                    val binding = banner.binding ?: return
                    val texts = listOf(binding.title, binding.description)
                    val index = binding.indexText

                    // The first feature fades its text straight in. Later features fade the
                    // current text out first, then swap it in.
                    if (!banner.entered) {
                        banner.entered = true
                        texts.forEach { it.alpha = 0f }
                        index.alpha = 0f
                        NewFeatureBanner.animateIn(banner, event, texts, index)
                    } else {
                        // hiding stays set until animateIn clears it from the delayed runnable, or
                        // until cancelAnimations resets it.
                        banner.hiding = true
                        texts.forEach { tv ->
                            tv.animate()
                                .translationY(-NewFeatureBanner.SLIDE_DISTANCE)
                                .alpha(0f)
                                .setDuration(200)
                                .setInterpolator(AccelerateInterpolator())
                                .start()
                        }
                        index.animate().alpha(0f).setDuration(200).start()
                        // The runnable is kept in hideRunnable so cancelAnimations can remove it
                        // before it runs. The 200 ms delay equals the fade-out above, so new text
                        // appears only once the old text is gone.
                        val runnable = LongPressRunnable(4, banner, event, texts, index)
                        banner.hideRunnable = runnable
                        binding.root.postDelayed(runnable, 200)
                    }
                }

                is CrossfadeStopped -> {
                    val binding = banner.binding ?: return
                    // Stops the pending swap runnable and the progress animator so that neither
                    // touches the views during the slide-out.
                    banner.cancelAnimations()
                    val anim = AnimationUtils.loadAnimation(banner.activity, R.anim.slide_out)
                    anim.setAnimationListener(ViewAnimationListener(banner, 0))
                    binding.root.startAnimation(anim)
                }
            }
        }
            else -> {
                val stateVal = value as AsyncImagePainter.State
                with(target as AsyncImagePainter) { updateState(stateVal) }
            }
        }
}
