package com.xd.clear.moment.vm

import com.xd.clear.moment.vm.base.BaseSJQViewModel
import com.xd.clear.moment.repository.SplashSJQRepository as SplashRepository

/**
 * splashRepository is not stored as a property and is never used after construction.
 */
class SplashSJQViewModel(splashRepository: SplashRepository) : BaseSJQViewModel()
