/*
 * Custom view that, on each draw pass, draws every particle in its shared list in list order.
 */
package com.galdarel.messenger.ui.customview.firecracker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

import app.particle.Particle;

public class ParticleField extends View
{
  public ArrayList<Particle> particles;
  
  public ParticleField(Context paramContext)
  {
    super(paramContext);
  }

  public void onDraw(Canvas paramCanvas) {
    super.onDraw(paramCanvas);
    // Writers that also lock this list cannot resize it during the loop; particles must be
    // assigned before the first draw.
    synchronized (particles) {
      for (int j = 0; ; j++) {
        if (j >= particles.size())
          return;
        particles.get(j).draw(paramCanvas);
      }
    }
  }
}
