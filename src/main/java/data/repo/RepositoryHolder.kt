/*
 * Holds a remote config wrapper as a public property and has no behaviour of its own.
 */
package data.repo

import app.remoteconfig.RemoteConfigWrapper

class RepositoryHolder(val remoteSource: RemoteConfigWrapper)
{

}
