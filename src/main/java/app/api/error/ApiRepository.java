/*
 * Injectable singleton whose constructor takes a MessengerApi and keeps no reference to it.
 */
package app.api.error;

import app.network.api.MessengerApi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApiRepository {

    @Inject
    public ApiRepository(MessengerApi messengerApi) {
    }

}
