/*
 * Holds groups of points as nested float lists, where each outer entry is one group, each group
 * holds points, and each point is a list of coordinates. Other code can convert between this form
 * and PointF lists or index-keyed maps, and it can be passed in a Parcel. writeToParcel and
 * CREATOR must use the same order of counts and floats.
 */
package com.syneza.cam.scanner.free.model

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

data class EdgePointsData(
    val points: ArrayList<ArrayList<ArrayList<Float>>> = ArrayList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EdgePointsData> {
            override fun createFromParcel(parcel: Parcel): EdgePointsData {
                // Each list's length is read before its elements, in the same depth-first order
                // that writeToParcel writes them, so any change to one side misaligns every later
                // read.
                val size = parcel.readInt()
                val points = ArrayList<ArrayList<ArrayList<Float>>>(size)

                repeat(size) {
                    val innerSize = parcel.readInt()
                    val innerList = ArrayList<ArrayList<Float>>(innerSize)

                    repeat(innerSize) {
                        val pointSize = parcel.readInt()
                        val point = ArrayList<Float>(pointSize)

                        repeat(pointSize) {
                            point.add(parcel.readFloat())
                        }
                        innerList.add(point)
                    }
                    points.add(innerList)
                }
                return EdgePointsData(points)
            }

            override fun newArray(size: Int): Array<EdgePointsData?> {
                return arrayOfNulls(size)
            }
        }

        fun fromPointFList(pointsList: ArrayList<ArrayList<PointF>?>): EdgePointsData {
            // A null entry becomes an empty list
            val convertedPoints = pointsList.map { pointF ->
                pointF?.map { point ->
                    arrayListOf(point.x, point.y)
                }?.let { ArrayList(it) } ?: ArrayList()
            }

            return EdgePointsData(ArrayList(convertedPoints))
        }

        /**
         * Map keys are dropped, and values come back in the map's iteration order as a single
         * coordinate list rather than as EdgePointsData.
         */
        fun fromPointFMap(pointsMap: Map<Int, PointF>): ArrayList<ArrayList<Float>> {
            return ArrayList(pointsMap.values.map { point ->
                arrayListOf(point.x, point.y)
            })
        }
    }

    fun toPointFList(): ArrayList<ArrayList<PointF>?> {
        // An empty entry becomes null
        return ArrayList(points.map { outerList ->
            if (outerList.isEmpty()) {
                null
            } else {
                // Points with fewer than two floats are dropped, so later points move to lower
                // positions; for example, [[1,2],[3]] yields only PointF(1,2).
                ArrayList(outerList.mapNotNull { point ->
                    if (point.size >= 2) {
                        PointF(point[0], point[1])
                    } else {
                        null
                    }
                })
            }
        })
    }

    fun toPointFMapForIndex(index: Int): Map<Int, PointF>? {
        // A negative index is not caught here and makes points[index] throw.
        if (index >= points.size) return null

        val indexPoints = points[index]
        if (indexPoints.isEmpty()) return null

        val map = HashMap<Int, PointF>()
        // Keys are positions within the group, so a short point leaves a gap in the keys instead
        // of shifting the later ones.
        indexPoints.forEachIndexed { pointIndex, point ->
            if (point.size >= 2) {
                map[pointIndex] = PointF(point[0], point[1])
            }
        }
        return map
    }

    override fun describeContents(): Int = 0

    /**
     * For example, [[[1,2]]] is written as 1, 1, 2, 1.0, 2.0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(points.size)
        points.forEach { innerList ->
            dest.writeInt(innerList.size)
            innerList.forEach { point ->
                dest.writeInt(point.size)
                point.forEach { value ->
                    dest.writeFloat(value)
                }
            }
        }
    }
}
