package app.shared.core.utils;

import app.ui.util.ConnectionManager;

/**
 * The name the security screen gives the phone makers' auto start screens; they are kept in
 * {@link ConnectionManager}, which the brand dialogs of app.ui.util take as their owner.
 */
public class AutoStartHelper extends ConnectionManager {
}
