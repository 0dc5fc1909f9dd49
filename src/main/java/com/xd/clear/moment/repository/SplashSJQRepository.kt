package com.xd.clear.moment.repository

import com.xd.clear.moment.repository.datasource.RemoteSJQDataSource

/**
 * 仓库
 */
class SplashSJQRepository(splashRemoteDataSource: RemoteSJQDataSource){

}
