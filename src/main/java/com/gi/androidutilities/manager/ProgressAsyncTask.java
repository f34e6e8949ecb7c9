package com.gi.androidutilities.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gi.androidutilities.R;

import java.util.ArrayList;

/**
 * Clase que gestiona de manera sencilla el estado de un AsyncTask y mostrar unos elementos u otro.
 * <p>
 * Funcionalidad:
 * <li>Añade un elemento de carga automáticamente cuando pasa a onPreExecute()</li>
 * <li>Quita el elemento de carga y vuelve a mostrar el contenido del contenedor cuando pasa a onPostExecute().</li>
 * <p>
 * !- Utilización
 * 
 * <pre>
 * 
 * ProgressAsyncTask<Void, Void, Void> mAsyncTask = new ProgressAsyncTask<Void, Void, Void>(this, (ViewGroup) findViewById(R.id.act_main_layout)) {
 * 
 * 	protected Void doInBackground(Void... params) {
 * 		try {
 * 			Thread.sleep(1000 * 2);
 * 		} catch (InterruptedException e) {
 * 			e.printStackTrace();
 * 		}
 * 		return null;
 * 	}
 * };
 * mAsyncTask.execute();
 * </pre>
 * 
 * 
 * 
 * @param <Params> Valores de los parametros que son pasados en la llamada execute()
 * @param <Progress>Valor que es utilizado para actualizar el progreso del proceso en el hilo de UI.
 * @param <Result>Valor devuelto por la ejecución del background thread.
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	/**
	 * Hides the content's children while the task runs and adds a progress layout to the same
	 * container, then restores both when it finishes.
	 */
	private static final String TAG = ProgressAsyncTask.class.getSimpleName();

	/**
	 * ID de la progress bar.
	 */
	private static final int PROGRESS_BAR_ID = 20140114;

	private View mProgressContainer;

	/**
	 * Contexto de la clase. No es recomendable que sea {@link Application}.
	 */
	private Context mContext;

	/**
	 * Elemento contenedor del contenido de la activity.
	 */
	private ViewGroup mContentView;

	/**
	 * Elementos internos de la vista, contenedor del tipo de mensaje.
	 */
	private ArrayList<View> mContentContainer;

	/**
	 * Si se muestra el content view durante la lista de espera.
	 */
	private boolean mContentViewVisible;

	/**
	 * Indica si mostrar el elemento con transición o sin ella.
	 */
	private boolean mSmooth;

	/**
	 * Instancia de la vista que contiene el layout: empty text1.
	 */
	private ViewGroup mEmptyContainer;

	/**
	 * Indica si se debe mostrar la pantalla de bloqueo durante la carga del ProgressAsyncTask.
	 */
	private boolean mLocked;

	/**
	 * Indica si se debe mostrar la pantalla de progreso durante la carga del ProgressAsyncTask.
	 */
	private boolean mProgressViewVisible;

	/**
	 * Constructor.
	 * 
	 * @param context Contexto de la activity.
	 * @param contentView Vista contenedora completa de la activity.
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView) {
		// Defaults: smooth transition, content hidden, no locking layout, progress shown.
		this(context, contentView, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param context Contexto de la activity.
	 * @param contentView Vista contenedora completa de la activity.
	 * @param smooth Indica si mostrar el elemento con transición o sin ella.
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth) {
		this(context, contentView, smooth, false, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param context Contexto de la activity.
	 * @param contentView Vista contenedora completa de la activity.
	 * @param smooth Indica si mostrar el elemento con transición o sin ella.
	 * @param contentViewVisible
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean contentViewVisible, boolean locked) {
		this(context, contentView, smooth, contentViewVisible, locked, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param context Contexto de la activity.
	 * @param contentView Vista contenedora completa de la activity.
	 * @param smooth Indica si mostrar el elemento con transición o sin ella.
	 * @param contentViewVisible
	 * @param progressVisible Indica si se debe mostrar la pantalla de progreso durante la carga del ProgressAsyncTask.Indica si se debe mostrar la
	 *            pantalla de progreso durante la carga del ProgressAsyncTask.
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean contentViewVisible, boolean locked, boolean progressVisible) {
		mContext = context;
		mContentView = contentView;
		mSmooth = smooth;
		mContentViewVisible = contentViewVisible;
		mContentContainer = new ArrayList<View>();
		mLocked = locked;
		mProgressViewVisible = progressVisible;

		try {
			// The empty view is used only when it is a ViewGroup; any other view type leaves the
			// empty container null and showEmpty and hideEmpty do nothing.
			mEmptyContainer = (ViewGroup) mContentView.findViewById(android.R.id.empty);
		} catch (ClassCastException e) {
			mEmptyContainer = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (mProgressViewVisible) {
			showProgress();
		}
		// The empty message is hidden even when no progress is shown, so a previous empty state is
		// cleared before each run.
		hideEmpty();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		showContent();
	}

	/**
	 * Método que añade el layout progress_async_task.xml al finalizar el layout de la vista. (Se muestra centrado por defecto).
	 */
	protected void showProgress() {
		// Children are gathered on every showProgress call without clearing the list, so running
		// the task again adds the same views a second time.
		for (int i = 0; i < mContentView.getChildCount(); i++) {
			final View view = mContentView.getChildAt(i);

			if (!mContentViewVisible) {
				view.setVisibility(View.GONE);
			}

			// The empty view is excluded so showContent does not make it visible again; it is
			// still hidden when content is not kept visible.
			if (view.getId() != android.R.id.empty) {
				mContentContainer.add(view);
			}
		}

		addProgressBar();
	}

	/**
	 * Método que muestra un texto en el "@android:id/empty".</br>
	 * 
	 * @param resId Id del recurso. En este caso el texto.
	 */
	public void showEmpty(int resId) {
		if (mEmptyContainer != null) {
			TextView text = (TextView) mEmptyContainer.findViewById(android.R.id.text1);
			if (text != null) {
				text.setText(resId);

				mEmptyContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Método que esconde el "@android:id/empty".</br>
	 */
	public void hideEmpty() {
		if (mEmptyContainer != null) {
			TextView text = (TextView) mEmptyContainer.findViewById(android.R.id.text1);
			if (text != null) {
				text.setText("");
			}

			mEmptyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Método que se encarga de cargar el progressBar en el layout.
	 */
	private void addProgressBar() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mProgressContainer = mContentView.findViewById(R.id.progress_async_task_bar_container);
		// Si ya l existe la vista del container de la prgressbar en el layout, se quita.
		if (mProgressContainer != null) {
			// A progress container left in the layout is removed first, so only one is added per
			// run.
			mContentView.removeView(mProgressContainer);
			mProgressContainer = null;
		}

		ViewGroup viewGroup;
		if (mLocked) {
			// inflate with a root attaches the layout to mContentView and returns that root, so
			// the container is then found by id inside it.
			viewGroup = (ViewGroup) inflater.inflate(R.layout.progress_async_task_locked, mContentView);
		} else {
			viewGroup = (ViewGroup) inflater.inflate(R.layout.progress_async_task, mContentView);
		}
		mProgressContainer = viewGroup.findViewById(R.id.progress_async_task_bar_container);

	}

	/**
	 * Método que quita el progressBar y muestra el contenido.
	 */
	protected void showContent() {
		showContent(0);
	}

	/**
	 * 
	 * @param startOffset Offset que quitará al incio de la animación.
	 */
	protected void showContent(long startOffset) {
		// In the smooth branch the container is only hidden at once; it is removed from the layout
		// when the fade-out ends.
		if (mSmooth) {
			Animation animFadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			animFadeOut.setStartOffset(startOffset);
			animFadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					removeAllProgressBar();
				}
			});

			// Animamos la salida del progreso.
			if (mProgressContainer != null) {
				mProgressContainer.startAnimation(animFadeOut);
			}

			// Mostramos los elementos eliminados.
			if (!mContentViewVisible) {
				for (View view : mContentContainer) {
					Animation animFadeIn = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
					view.startAnimation(animFadeIn);
					view.setVisibility(View.VISIBLE);
				}
			}

			if (mProgressContainer != null) {
				mProgressContainer.setVisibility(View.GONE);
			}

		} else {
			if (mProgressContainer != null) {
				mContentView.removeView(mProgressContainer);
			}

			// Mostramos los elementos eliminados.
			if (!mContentViewVisible) {
				for (View view : mContentContainer) {
					view.setVisibility(View.VISIBLE);
				}
			}

			// Eliminamos todas las barras que pudieran existir.
			removeAllProgressBar();
		}
	}

	/**
	 * Método que elimina todas las progressBar, por si hubiera varias (no debería ), las eliminara todas.
	 */
	private void removeAllProgressBar() {
		// Removing a child shifts the later ones down, so a container right after a removed one is
		// skipped in this pass.
		for (int i = 0; i < mContentView.getChildCount(); i++) {
			View view = mContentView.getChildAt(i);
			if (view.getId() == R.id.progress_async_task_bar_container) {
				view.setVisibility(View.GONE);
				mContentView.removeView(view);
			}
		}
	}

	/**
	 * Método que devuelve el context de la tarea.
	 * 
	 * @return Context de la tarea.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Obtiene el ViewGrup contenedor del contenido de la activity.
	 * 
	 * @return ViewGrup contenedor del contenido principal.
	 */
	public ViewGroup getContentView() {
		return mContentView;
	}

}
