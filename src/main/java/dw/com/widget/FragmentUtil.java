/*
 * Switches a container to the fragment of a given class, creating it once with the class name as
 * its tag and reusing it afterwards. A static map remembers the fragment last shown for each
 * FragmentManager and hides it when another one is shown. args only reach a newly created
 * fragment.
 */
package dw.com.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/*
* Fragment切换
* */
public class FragmentUtil {
    private static Map<FragmentManager, Fragment> current = new HashMap<FragmentManager, Fragment>();

    public static Fragment turnToFragment(FragmentManager fm, int containerId, Class<? extends Fragment> cls, Bundle args, boolean addToBackStack) {
        String tag = cls.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor; any failure is rethrown as an unchecked
                // exception.
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            fragment.setArguments(args);
            ft.add(containerId, fragment, tag);
        }
        Fragment last = current.get(fm);
        if (last != null && last != fragment) {
            ft.hide(last);
        }
        ft.show(fragment);
        current.put(fm, fragment);
        // Commits even after the activity has saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        return fragment;
    }
}
