/*
 * Uses reflection to fill an activity's annotated fields with views or resource values, and to
 * attach listeners that call methods named in the annotations. inJectAll walks the class chain and
 * passes each field to injectField. injectField finds the view by id, assigns it, and has wireView
 * and wireSelect attach listeners whose callbacks go through MethodCall; resource fields are
 * filled through getResource. Views are looked up and handler methods resolved while injection
 * runs, so the layout must already be set, and a misnamed handler fails at injection rather than
 * on the first event.
 */
package com.cm.annotation;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills an activity's fields marked with CMInjectView, CMInjectSelect and CMInjectResource, and
 * wires the listener methods they name on the activity.
 */
public class CMInjector {

	/**
	 * Created on the first getInstance call; the injector keeps no per-activity state, so one
	 * instance serves every activity.
	 */
	private static CMInjector mInstance = null;

	public static synchronized CMInjector getInstance() {
		if (mInstance == null) {
			mInstance = new CMInjector();
		}
		return mInstance;
	}

	/**
	 * Walks the activity's own classes up to android.app.Activity.
	 */
	public void inJectAll(Activity activity) {
		// Stops before Activity, so framework fields are never scanned; a subclass's fields are
		// visited before its superclasses'.
		for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				try {
					injectField(activity, field);
				} catch (IllegalAccessException e) {
					// An access failure is rethrown unchecked and stops injection at that field.
					throw new RuntimeException(e);
				}
			}
		}
	}

	private void injectField(Activity activity, Field field) throws IllegalAccessException {
		CMInjectView viewInject = field.getAnnotation(CMInjectView.class);
		CMInjectSelect selectInject = field.getAnnotation(CMInjectSelect.class);
		CMInjectResource resInject = field.getAnnotation(CMInjectResource.class);
		// A field with only CMInjectSelect is skipped, so select wiring needs CMInjectView on the
		// same field.
		if (viewInject == null && resInject == null) {
			return;
		}
		field.setAccessible(true);

		// An id of -1 means no view; the field is assigned even when findViewById returns null,
		// but listeners are attached only to a found view.
		if (viewInject != null && viewInject.id() != -1) {
			View view = activity.findViewById(viewInject.id());
			field.set(activity, view);
			if (view != null) {
				wireView(activity, view, viewInject);
				if (selectInject != null && view instanceof AdapterView) {
					wireSelect(activity, (AdapterView<?>) view, selectInject);
				}
			}
		}
		if (resInject != null && resInject.id() != -1) {
			field.set(activity, getResource(activity.getResources(), resInject.id(), field.getType()));
		}
	}

	private void wireView(Activity activity, View view, CMInjectView inject) {
		if (inject.click().length() > 0) {
			// Resolving the method here rather than inside onClick makes a misnamed or wrongly
			// typed handler throw during injection.
			final MethodCall call = new MethodCall(activity, inject.click(), View.class);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call.invoke(v);
				}
			});
		}
		if (inject.longClick().length() > 0) {
			final MethodCall call = new MethodCall(activity, inject.longClick(), View.class);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return call.invokeBoolean(v);
				}
			});
		}
		// Item listeners exist only on AdapterView; any other view keeps just its click listeners.
		if (!(view instanceof AdapterView)) {
			return;
		}
		AdapterView<?> adapterView = (AdapterView<?>) view;
		if (inject.itemClick().length() > 0) {
			final MethodCall call = new MethodCall(activity, inject.itemClick(), AdapterView.class, View.class,
					int.class, long.class);
			adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					call.invoke(parent, v, position, id);
				}
			});
		}
		if (inject.itemLongClick().length() > 0) {
			final MethodCall call = new MethodCall(activity, inject.itemLongClick(), AdapterView.class, View.class,
					int.class, long.class);
			adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					return call.invokeBoolean(parent, v, position, id);
				}
			});
		}
	}

	private void wireSelect(Activity activity, AdapterView<?> view, CMInjectSelect inject) {
		// selected is always resolved, so an empty selected name throws during injection;
		// noSelected is optional and left null when empty.
		final MethodCall selected = new MethodCall(activity, inject.selected(), AdapterView.class, View.class,
				int.class, long.class);
		final MethodCall noSelected = inject.noSelected().length() > 0
				? new MethodCall(activity, inject.noSelected(), AdapterView.class) : null;
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				selected.invoke(parent, v, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				if (noSelected != null) {
					noSelected.invoke(parent);
				}
			}
		});
	}

	/**
	 * The resource's value in the form the field's type takes; an int is a colour, a dimension in
	 * pixels or an integer by the resource's type.
	 */
	private Object getResource(Resources res, int id, Class<?> type) {
		if (type == String.class) {
			return res.getString(id);
		} else if (type == CharSequence.class) {
			return res.getText(id);
		} else if (type == int.class || type == Integer.class) {
			// For an int field the resource's type picks the getter: a color id gives the packed
			// colour, a dimen id gives whole pixels, and anything else goes to getInteger.
			String resType = res.getResourceTypeName(id);
			if ("color".equals(resType)) {
				return res.getColor(id);
			} else if ("dimen".equals(resType)) {
				return res.getDimensionPixelSize(id);
			}
			return res.getInteger(id);
		} else if (type == float.class || type == Float.class) {
			return res.getDimension(id);
		} else if (type == boolean.class || type == Boolean.class) {
			return res.getBoolean(id);
		} else if (Drawable.class.isAssignableFrom(type)) {
			return res.getDrawable(id);
		} else if (type == String[].class) {
			return res.getStringArray(id);
		} else if (type == int[].class) {
			return res.getIntArray(id);
		}
		// Any other field type fails the whole injection with this exception.
		throw new IllegalArgumentException("No resource injection for " + type.getName());
	}

	/**
	 * A named method of the activity (or one of its superclasses) taking the given parameters.
	 */
	private static class MethodCall {
		private final Object mTarget;
		private final Method mMethod;

		MethodCall(Object target, String name, Class<?>... params) {
			mTarget = target;
			// The parameter list must match exactly, so a click handler has to declare (View), not
			// a subtype of it.
			mMethod = find(target.getClass(), name, params);
			// Lets private handler methods be called.
			mMethod.setAccessible(true);
		}

		private static Method find(Class<?> cls, String name, Class<?>... params) {
			// Walks from the concrete class upward, so a subclass method with the same signature
			// is found first.
			for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
				try {
					return c.getDeclaredMethod(name, params);
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			}
			throw new RuntimeException("No method " + name + " in " + cls.getName());
		}

		Object invoke(Object... args) {
			try {
				return mMethod.invoke(mTarget, args);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				// Rethrows what the handler itself threw, taken out of the reflection wrapper.
				throw new RuntimeException(e.getCause());
			}
		}

		/** A method returning void counts as having handled the event. */
		boolean invokeBoolean(Object... args) {
			Object result = invoke(args);
			return result instanceof Boolean ? (Boolean) result : true;
		}
	}
}
