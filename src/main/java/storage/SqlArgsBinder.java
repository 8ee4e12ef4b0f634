/*
 * Holds two untyped slots, tag and arguments, whose meaning depends on the constructor used. Built
 * with an Object[], it binds SQL arguments. Built with a Job and type names, it finds the newest
 * entry per type. Built with a Context, it looks up string resources by name. Each method casts
 * the slots to the types its own constructor stored.
 */
package storage;

import android.content.Context;
import android.content.res.Resources;

import adevents.AdEventListener;

import cache.CacheSource;

import com.alrotia.carmanagement.R;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import jobs.Job;
import jobs.JobEntry;
import jobs.JobQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mediation.MediationListener;

import sensors.Magnetometer;

import sqlite.FrameworkStatement;

public class SqlArgsBinder implements SqlQuery, AdEventListener, JobQuery {
    public Object tag;
    public final Object arguments;

    @Override
    public void bind(SqlStatement statement) {
        if (arguments == null) {
            return;
        }
        // Parameter indexes are 1-based, so i is incremented before binding. For example, {null,
        // 5, "a"} binds null at 1, long 5 at 2 and the string at 3.
        int i = 0;
        // Floats widen to double, Integer, Short and Byte widen to long, and Boolean binds as 1 or
        // 0. Any other type stops with IllegalArgumentException, leaving the earlier indexes
        // already bound.
        for (Object arg : (Object[]) arguments) {
            i++;
            if (arg == null) {
                ((FrameworkStatement) statement).delegate.bindNull(i);
            } else if (arg instanceof byte[]) {
                ((FrameworkStatement) statement).delegate.bindBlob(i, (byte[]) arg);
            } else if (arg instanceof Float) {
                ((FrameworkStatement) statement).delegate.bindDouble(i, (double)((Float) arg));
            } else if (arg instanceof Double) {
                ((FrameworkStatement) statement).delegate.bindDouble(i, (Double) arg);
            } else if (arg instanceof Long) {
                ((FrameworkStatement) statement).delegate.bindLong(i, (Long) arg);
            } else if (arg instanceof Integer) {
                ((FrameworkStatement) statement).delegate.bindLong(i, (long) (Integer) arg);
            } else if (arg instanceof Short) {
                ((FrameworkStatement) statement).delegate.bindLong(i, (long) (Short) arg);
            } else if (arg instanceof Byte) {
                ((FrameworkStatement) statement).delegate.bindLong(i, (long) (Byte) arg);
            } else if (arg instanceof String) {
                ((FrameworkStatement) statement).delegate.bindString(i, (String) arg);
            } else if (arg instanceof Boolean) {
                ((FrameworkStatement) statement).delegate.bindLong(i, (Boolean) arg ? 1L : 0L);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    public SqlArgsBinder(Job job, List<String> typeNames) {
        this.tag = job;
        this.arguments = typeNames;
    }

    public SqlArgsBinder(CustomEventAdapter adapter, MediationListener listener) {
        this.tag = adapter;
        this.arguments = listener;
    }

    public SqlArgsBinder(CacheSource source) {
        this.arguments = Collections.synchronizedMap(new HashMap());
        this.tag = source;
    }

    public SqlArgsBinder(Context context) {
        Objects.requireNonNull(context, "null reference");
        this.arguments = context.getResources();
        // tag becomes the package that owns a known string resource, and getStringByName then
        // searches that package.
        tag = ((Resources) arguments).getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public SqlArgsBinder(Magnetometer magnetometer) {
        this.arguments = magnetometer;
    }

    /**
     * Needs the Job and type-name constructor. For each listed type it keeps the entry with the
     * highest sequence, and an absent type counts as -1 so a sequence 0 entry is still kept. For
     * example, entries of type "a" with sequences 7 then 3 leave 7. A tie keeps the first entry
     * seen, because the comparison is strict.
     */
    @Override
    public Object latestEntries() {
        Job job = (Job) tag;
        List<String> typeNames = (List) arguments;
        Objects.requireNonNull(job);
        HashMap latest = new HashMap();
        for (JobEntry entry : (Collection<JobEntry>) job.entries.values()) {
            String typeName = entry.type.name;
            if (typeNames.contains(typeName)) {
                JobEntry current = (JobEntry) latest.get(typeName);
                if ((current == null ? -1 : current.sequence) < entry.sequence) {
                    latest.put(typeName, entry);
                }
            }
        }
        return latest;
    }

    @Override
    public String getTag() {
        // Valid only when tag holds a String, as the Context and package-name constructors set it.
        return (String) tag;
    }

    public String getStringByName(String name) {
        int identifier = ((Resources) arguments).getIdentifier(name, "string", (String) tag);
        // getIdentifier returns 0 when the package has no string of that name, and that case maps
        // to null.
        if (identifier == 0) {
            return null;
        }
        return ((Resources) arguments).getString(identifier);
    }

    public SqlArgsBinder(String packageName, Object[] resources) {
        this.tag = packageName;
        this.arguments = resources;
    }
}
