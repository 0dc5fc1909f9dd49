/*
 * Koin module that holds one shared RemoteSJQDataSource and one each of the agreement, splash and
 * feedback repositories, each built from what get() resolves. Each screen ViewModel gets its
 * dependency through get(), except the battery one, which takes the Application.
 */
package com.xd.clear.moment.app

import com.xd.clear.moment.repository.AgreementStore
import com.xd.clear.moment.repository.FeedbackSJQRepository
import com.xd.clear.moment.repository.SplashSJQRepository
import com.xd.clear.moment.repository.datasource.RemoteSJQDataSource
import com.xd.clear.moment.vm.BatterySJQViewModel
import com.xd.clear.moment.vm.FeedbackSJQViewModel
import com.xd.clear.moment.vm.MainSJQViewModel
import com.xd.clear.moment.vm.SplashSJQViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin 模块: 数据源、仓库和各页面的 ViewModel
 */
val appModule = module {
    // single keeps one instance for the whole Koin container, created when it is first requested.
    single { RemoteSJQDataSource() }

    single { AgreementStore(get()) }
    single { SplashSJQRepository(get()) }
    single { FeedbackSJQRepository(get()) }

    viewModel { MainSJQViewModel(get()) }
    viewModel { SplashSJQViewModel(get()) }
    viewModel { FeedbackSJQViewModel(get()) }
    viewModel { BatterySJQViewModel(androidApplication()) }
}
