/*
 * Orders UserProfile objects by score, highest first. compareByScore returns 1 when the first
 * score is lower, so 10 against 20 gives 1 and sorting puts 20 first; equal scores give 0. The
 * owner profile is stored but not used when comparing.
 */
package com.belrora.euseilibrary.database;

import java.util.Comparator;

class FriendScoreComparator implements Comparator
{
    final UserProfile owner;

    FriendScoreComparator(UserProfile owner)
    {
        this.owner = owner;
    }

    public int compareByScore(UserProfile obj1, UserProfile obj2)
    {
        if (obj1.getScore() < obj2.getScore()) {
            return 1;
        } else if (obj1.getScore() > obj2.getScore()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2){
        // The raw casts throw ClassCastException for any element that is not a UserProfile.
        return this.compareByScore((UserProfile)obj1, (UserProfile)obj2);
    }
}
