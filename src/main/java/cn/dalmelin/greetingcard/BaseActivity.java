/*
 * Gives subclasses view binding driven by annotations. Overriding setContentView(int) runs
 * findViews right after inflation. findViews reads each @Finder field of the concrete class,
 * assigns the found view and wires clicks to methods by name through reflection.
 */
package cn.dalmelin.greetingcard;

import android.app.Activity;
import android.view.View;

import cn.dalmelin.droid.annotation.view.Finder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of every screen: once the content view is set, each @Finder field holds its view, and a
 * click on a view whose @Finder names a method calls that public method(View).
 */
public class BaseActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findViews();
	}

	private void findViews() {
		try {
			// getDeclaredFields covers only the fields declared in the subclass itself, not those
			// in its superclasses.
			for (Field field : getClass().getDeclaredFields()) {
				Finder finder = field.getAnnotation(Finder.class);
				if (finder == null) {
					continue;
				}
				View view = findViewById(finder.id());
				field.setAccessible(true);
				field.set(this, view);
				if (finder.click().length() > 0) {
					// getMethod finds only public methods; a missing one fails as a
					// RuntimeException during setContentView.
					final Method method = getClass().getMethod(finder.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(BaseActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
