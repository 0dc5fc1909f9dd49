package com.xd.clear.moment.vm

import com.xd.clear.moment.vm.base.BaseSJQViewModel
import app.core.data.source.repository.SplashRepository

/**
 * splashhRepository is not stored as a property and is never used after construction.
 */
class SplashSJQViewModel(splashhRepository: SplashRepository) : BaseSJQViewModel()
