/*
 * Accepts a RemoteSJQDataSource but neither stores it nor declares any members.
 */
package com.xd.clear.moment.repository

import com.xd.clear.moment.repository.datasource.RemoteSJQDataSource

class AgreementStore constructor(mainDatasource: RemoteSJQDataSource) {

}
