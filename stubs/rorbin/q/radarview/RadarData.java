// Stand-in for RadarView's RadarData: one series of values, one per vertex of the chart.
package rorbin.q.radarview;

import java.util.List;

public class RadarData {
    final List<Float> values;

    public RadarData(List<Float> values) {
        this.values = values;
    }
}
